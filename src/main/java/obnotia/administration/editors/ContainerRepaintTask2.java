/*
 * Drains the TableBorderView queue held by a ColumnOwnerView. Each queued view that has no parent
 * is appended back to its table box. The container of the last view visited is then repainted
 * once, and the queue is cleared. When EditorHtmlDocument.suppressed is set, run returns as soon
 * as it reads an element, without clearing. Any Throwable is printed and not propagated.
 */
package obnotia.administration.editors;

import java.awt.Container;
import java.util.Enumeration;

class ContainerRepaintTask2 implements Runnable {
   private final ColumnOwnerView queue;

   ContainerRepaintTask2(ColumnOwnerView queue) {
      this.queue = queue;
   }

   public void run() {
      boolean suppressed = EditorHtmlDocument.suppressed;
      try {
         Enumeration views = this.queue.views.elements();
         Container container = null;
         while (views.hasMoreElements()) {
            TableBorderView view = (TableBorderView) views.nextElement();
            if (suppressed) {
               return;
            }
            // re-attach views that have lost their parent
            if (view.getParent() == null) {
               view.getTableBox().append(view);
            }
            // Each pass overwrites container, so only the container of the last view in the queue
            // is repainted.
            container = view.getContainer();
         }

         // When the queue is empty, or the last view reports no container, the queue is still
         // emptied before returning.
         if (container == null) {
            this.queue.views.removeAllElements();
            return;
         }

         try {
            container.repaint();
         } catch (Exception e) {
            // repaint failures are ignored
         }
         // The queue is cleared after the repaint attempt, whether or not repaint threw.
         this.queue.views.removeAllElements();
      } catch (Throwable t) {
         t.printStackTrace();
      }
   }
}
