// Stand-in for the relocated GSY-style player's lock-button listener (no registry serves it).
package com.nortebex.playerlib.listener;

import android.view.View;

public interface LockClickListener {

    void onClick(View view, boolean lock);
}
