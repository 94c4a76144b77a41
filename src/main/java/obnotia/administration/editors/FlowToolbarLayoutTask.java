/*
 * Runnable that, when run, has the editor apply its flow toolbar layout through
 * setFlowToolbarLayout_.
 */
package obnotia.administration.editors;

class FlowToolbarLayoutTask implements Runnable {

	private final HTMLEditor editor;

	FlowToolbarLayoutTask(HTMLEditor editor) {
		this.editor = editor;
	}

	public void run() {
		editor.setFlowToolbarLayout_();
	}
}
