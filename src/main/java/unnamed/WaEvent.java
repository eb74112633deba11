/*
 * Adds the log-type entry "lt" to a body map: type 1 writes "ev", type 2 writes "st", and any
 * other type logs an error with a stack trace. The header and extras hooks do nothing, and
 * resolveKey always returns null.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;

/**
 * WaBody 对应的事件类
 */
public final class WaEvent implements MapCallback {

    /**
     * ev 类型的单实例
     */
    private static WaEvent instance = new WaEvent(1);
    /**
     * 类型：1 对应 ev，2 对应 st
     */
    private int type;

    static {
        // Builds a type-2 instance and discards it. Only the type-1 instance is stored and
        // returned by getInstance.
        new WaEvent(2);
    }

    /** 类的构造函数，生成 ev 类型的事件 */
    public WaEvent() {
        this(1);
    }

    /**
     * 事件类构造函数
     */
    private WaEvent(int type) {
        this.type = type;
    }

    /**
     * 获取 ev 类型的事件单实例
     *
     * @return EV 事件类的实例
     */
    static MapCallback getInstance() {
        return instance;
    }

    @Override
    public final String resolveKey(String key) {
        return null;
    }

    @Override
    public final void putBodyData(HashMap data) {
        if (this.type == 1) {
            data.put("lt", "ev");
        } else if (this.type == 2) {
            data.put("lt", "st");
        } else {
            Log.e("gzm_wa_WaEvent",
                    "re-write genProtocolBodyData or re-use super.genProtocolBodyData",
                    new Throwable());
        }
    }

    @Override
    public final void putHeaders(HashMap headers) {
    }

    @Override
    public final void putExtras(HashMap extras) {
    }
}
