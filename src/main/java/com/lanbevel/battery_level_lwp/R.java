package com.lanbevel.battery_level_lwp;

public final class R {
}
