/*
 * Adds up file sizes, in bytes, while a folder tree is walked.
 */
package dravarel.intellij.extraidetweaks;

public class SizeCounter {

    private long total = 0L;

    public void add(long size) {
        total += size;
    }

    public long getTotal() {
        return total;
    }
}
