package com.evrovan.gameworld.ui.main;

class BaseRVAdapter$1 implements Runnable {
	final BaseRVAdapter adapter;

	BaseRVAdapter$1(BaseRVAdapter adapter) {
		this.adapter = adapter;
	}


	@Override
	public void run() {
		// Repeated runs never add a duplicate item.
		if (!adapter.items.contains(adapter.item)) {
			adapter.items.add(adapter.item);

			adapter.onItemAdded(adapter.getPosition());
		}

		// Listener is optional.
		if (adapter.listener != null) {
			adapter.listener.onChanged();
		}
	}
}
