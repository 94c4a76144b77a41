/*
 * Reads a pipe into a StringBuffer on whatever thread runs it. The caller attaches the writing end
 * with setOutput, runs this while writing to that stream, then checks finished and takes
 * getBuffer. finished is set after run succeeds or fails, and also when connecting fails; after a
 * failure buffer stays null.
 */
package obnotia.administration.editors;

import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

class PipedReaderTask implements Runnable {
    PipedOutputStream output;

    PipedInputStream input;

    StringBuffer buffer;

    boolean finished;

    InputStreamReader reader;
    private final HTMLEditor editor;

    PipedReaderTask(HTMLEditor editor) {
	this.editor = editor;
	input = new PipedInputStream();
	finished = false;
    }

    public void setOutput(PipedOutputStream output) {
	this.output = output;
	try {
	    input.connect(this.output);
	} catch (Exception ex) {
	    finished = true;
	}
    }

    public StringBuffer getBuffer() {
	return buffer;
    }

    public void run() {
	try {
	    buffer = editor.readStream(input);
	} catch (Exception ex) {
	    ex.printStackTrace();
	    try {
		output.close();
	    } catch (Exception ex1) {
	    }
	}
	finished = true;
    }
}
