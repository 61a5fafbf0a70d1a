package com.torleria.crm;

class LocationRequestTask implements Runnable {
    final GetLocationService service;

    LocationRequestTask(GetLocationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.requestFix();
    }
}
