/*
 * Resets the map screen before a reload: it sets a fixed title, removes every map overlay and
 * empties the result list rows.
 */
package com.torleria.crm.activity;

class ClearMapRunnable implements Runnable {
    final EmployeeLoadTask loadTask;

    ClearMapRunnable(EmployeeLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
	public void run() {
        this.loadTask.mapFragment.titleView.setText("地图-员工位置");
        this.loadTask.mapFragment.baiduMap.clear();
        this.loadTask.mapFragment.resultList.removeAllViews();
    }
}
