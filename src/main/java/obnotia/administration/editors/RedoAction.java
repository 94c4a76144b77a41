/*
 * Redoes the last undone edit on whichever editor pane is selected, then refreshes the editor and
 * resets the enabled state of both the undo and redo actions. actionPerformed and updateState pick
 * the undo manager by the same rule, so the button state follows the pane that receives the redo.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoableEdit;

public class RedoAction extends AbstractAction
{

    public RedoAction(HTMLEditor htmleditor)
    {
        // The name comes from decode, and the action stays disabled until updateState finds
        // something to redo.
        super(decode(""));
        editor = htmleditor;
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        try
        {
            boolean flag = EditorHtmlDocument.suppressed;
            EditorUndoManager editorundomanager;
            if(!flag)
            {
                // The secondary undo manager is used only when the selected component is the
                // secondary editor component. Any other selection uses the main manager.
                editorundomanager = editor.getSelectedEditorComponent() != HTMLEditor.getSecondaryEditorComponent(editor) ? editor.undoManager : editor.secondaryUndoManager;
                if(flag)
                {
                    editorundomanager = editor.undoManager;
                }
            }else
            {
                editorundomanager = editor.undoManager;
            }
            // The edit is read before redo because redo moves the manager's position, and its
            // description is still needed below.
            UndoableEdit undoableedit = editorundomanager.editToBeRedone();
            editorundomanager.redo();
            if(!flag)
            {
                // If the edit's description contains the decoded marker, the whole editor is
                // reloaded. Otherwise only its state is refreshed.
                if(undoableedit.toString().indexOf(decode("")) == -1)
                {
                    editor.refreshEditorState();
                } else
                {
                    editor.reloadEditor("");
                }
            }
            if(flag)
            {
                editor.refreshEditorState();
            }
        }
        catch(CannotRedoException e)
        {
        }
        // This still runs after a swallowed CannotRedoException, so the buttons match the manager
        // either way. The undo action is updated too, because a redo makes an undo available.
        updateState();
        editor.undoAction.updateState();
    }

    protected void updateState()
    {
        boolean flag = EditorHtmlDocument.suppressed;
        EditorUndoManager editorundomanager;
        if(!flag)
        {
            editorundomanager = editor.getSelectedEditorComponent() != HTMLEditor.getSecondaryEditorComponent(editor) ? editor.undoManager : editor.secondaryUndoManager;
            if(flag)
            {
                editorundomanager = editor.undoManager;
            }
        }else
        {
            editorundomanager = editor.undoManager;
        }
        // With the flag clear, a redoable edit enables the action and returns. In every other case
        // the action ends disabled.
        if(editorundomanager.canRedo())
        {
            setEnabled(true);
            if(!flag)
            {
                return;
            }
        }
        setEnabled(false);
    }

    private final HTMLEditor editor;

    private static String decode(String str)
    {
        char chars[] = str.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 62;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}
