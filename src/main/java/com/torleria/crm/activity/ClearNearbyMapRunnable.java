/*
 * Runs on the UI thread before nearby customers are drawn: it sets the title, removes all map
 * overlays and empties the result list.
 */
package com.torleria.crm.activity;

class ClearNearbyMapRunnable implements Runnable {

    final NearbyCustomerLoader owner;

    ClearNearbyMapRunnable(NearbyCustomerLoader owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.fragment.titleView.setText("地图-周边客户");
        this.owner.fragment.baiduMap.clear();
        // 清空历史数据
        this.owner.fragment.resultList.removeAllViews();
    }
}
