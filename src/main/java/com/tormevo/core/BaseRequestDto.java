/*
 * Carries the device session sent with a request over the hub connection.
 */
package com.tormevo.core;

class BaseRequestDto {
    private DeviceConnection device;

    public DeviceConnection getDevice() {
        return device;
    }

    public void setDevice(DeviceConnection device) {
        this.device = device;
    }

}
