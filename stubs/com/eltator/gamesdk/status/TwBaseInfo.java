package com.eltator.gamesdk.status;

import com.eltator.gamesdk.net.model.TwUser;

/**
 * Stand-in for the login SDK's global state: the signed-in user and the kind of device it runs on.
 */
public class TwBaseInfo {
    public static TwUser gSessionObj;
    public static DeviceType gRuntimeEnvironment = DeviceType.actual_phone;

    public enum DeviceType {
        actual_phone, emulator, unknown
    }
}
