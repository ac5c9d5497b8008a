package com.evrovan.gameworld.download_new;

import com.liulishuo.filedownloader.a_2;

import java.util.Iterator;

class TaskItemViewHolderRunnable implements Runnable {
    final TaskItemViewHolder holder;

    TaskItemViewHolderRunnable(TaskItemViewHolder mHolder){
        this.holder=mHolder;
    }

    @Override
    public void run() {
        // A null task list does nothing. Null entries in the list are skipped.
        if (this.holder.tasks != null) {
            Iterator iterator = this.holder.tasks.iterator();

            while(iterator.hasNext()) {
                a_2 task = (a_2)iterator.next();
                if (task != null) {
                    task.a(this.holder);
                }
            }

        }
    }
}
