/*
 * Receives undoable edits from the editor's documents and decides where they go. Edits are dropped
 * while suspended or while editor.ignoreUndoableEdits is set. While a compound is open they are
 * collected into one CompoundEdit. Otherwise each edit goes straight to an undo manager, and the
 * undo and redo actions refresh. Calls to beginCompound and endCompound bracket a group so that a
 * single undo reverts all of it.
 */
package obnotia.administration.editors;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CompoundEdit;

public class UndoRecorder
    implements UndoableEditListener
{
    private final HTMLEditor editor;

    /**
     * compoundActive says whether compoundEdit is open for collecting. suspended blocks all
     * recording until resume.
     */
    boolean         compoundActive;
    CompoundEdit    compoundEdit;
    boolean         suspended;

    public UndoRecorder(HTMLEditor editor) {
        this.editor = editor;
        compoundActive = false;
        compoundEdit = null;
        suspended = false;
    }

    public boolean isCompoundActive() {
        return compoundActive;
    }

    /**
     * Opening a compound while one is already open first closes and files the old one. Two begins
     * therefore give two consecutive compounds, not nested ones.
     */
    public void beginCompound() {
        if(!EditorHtmlDocument.suppressed) {
            if(compoundActive) endCompound(); compoundEdit = new CompoundEdit();
        }

        compoundActive = true;
    }

    /**
     * Needs a prior beginCompound, since compoundEdit starts out null. The finished group always
     * goes to editor.undoManager, even when its edits came from the secondary view.
     */
    public void endCompound() {
        compoundEdit.end();
        editor.undoManager.addEdit(compoundEdit);
        editor.undoAction.updateState();
        editor.redoAction.updateState();
        compoundActive = false;
    }

    public void suspend() {
        suspended = true;
    }

    public void resume() {
        suspended = false;
    }

    public void undoableEditHappened(UndoableEditEvent e) {
        boolean         compiled;
        EditorUndoManager  manager;

        compiled = EditorHtmlDocument.suppressed;

        if(!compiled && suspended) return;

        // Edits made while the secondary view tab is selected go to editor.secondaryUndoManager,
        // so the two views keep separate undo histories.
        if(!compiled && editor.editorTabs.getSelectedComponent() == editor.secondaryView)
            manager = !compiled?editor.secondaryUndoManager:compiled?editor.secondaryUndoManager:editor.undoManager;
        else
            manager = compiled?editor.undoManager:editor.undoManager;

        // The ignore flag is checked after the manager is chosen, but it still drops the edit
        // before anything is recorded.
        if(compiled || editor.ignoreUndoableEdits) return;

        if(compiled || !compoundActive) {
            manager.addEdit(e.getEdit());
            editor.undoAction.updateState();
            editor.redoAction.updateState();
            // lastUndoableEdit is set only for directly recorded edits, not for edits gathered
            // into a compound.
            editor.lastUndoableEdit = e.getEdit();
            return;
        }

        // Collected edits are not undoable until endCompound files the whole group.
        compoundEdit.addEdit(e.getEdit());
    }
}
