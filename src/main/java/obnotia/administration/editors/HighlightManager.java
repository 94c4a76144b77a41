package obnotia.administration.editors;

import javax.swing.text.DefaultHighlighter;

/**
 * The highlighter of the editor's WYSIWYG pane.
 */
public class HighlightManager extends DefaultHighlighter {
}
