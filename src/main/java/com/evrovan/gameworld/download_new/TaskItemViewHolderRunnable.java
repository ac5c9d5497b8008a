/*
 * Tags each non-null download task in a view holder's list with that holder, so code that has a
 * task can reach its holder through the tag.
 */
package com.evrovan.gameworld.download_new;

import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.Iterator;

class TaskItemViewHolderRunnable implements Runnable {
    final TaskItemViewHolder holder;

    TaskItemViewHolderRunnable(TaskItemViewHolder mHolder){
        this.holder=mHolder;
    }

    @Override
    public void run() {
        // A null task list means nothing is tagged; null entries in the list are skipped.
        if (this.holder.tasks != null) {
            Iterator iterator = this.holder.tasks.iterator();

            while(iterator.hasNext()) {
                BaseDownloadTask task = (BaseDownloadTask)iterator.next();
                if (task != null) {
                    task.setTag(this.holder);
                }
            }

        }
    }
}
