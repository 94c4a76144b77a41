/*
 * When run, passes its BlockLayoutView and the start and end indices, all fixed at construction,
 * to the static BlockLayoutView.applyRange.
 */
package obnotia.administration.editors;

class BlockLayoutRangeTask implements Runnable {
     private final int startIndex;
     private final int endIndex;
     private final BlockLayoutView owner;
    BlockLayoutRangeTask(BlockLayoutView owner,int startIndex,int endIndex){this.owner=owner;this.startIndex=startIndex;this.endIndex=endIndex;}
    public void run(){BlockLayoutView.applyRange(owner,startIndex,endIndex);}
}
