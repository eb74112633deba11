/*
 * Reads a banner record with six numbered fields: two link strings, a data blob, an id, and start
 * and end times. It lazily decodes the field 3 bytes into a Bitmap, which is then cached on the
 * instance.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uc.util.StringSplitter;

public final class BannerMessage extends ProtoRecord {

    /** 解码后的位图 */
    private Bitmap bitmap;

    /** 构造函数 */
    public BannerMessage(MessageNode type) {
        super(type);
    }

    /** 构造函数 */
    public BannerMessage() {
        this(0, "BannerMessage", 2);
    }

    /** 构造函数 */
    protected BannerMessage(int i, String s, int v) {
        super(i, s, v);
    }

    @Override
    public final void initFields() {
        defineField(1, "lkname", 2, 13);
        defineField(2, "lkurl", 2, 13);
        defineField(3, "lkdata", 1, 13);
        defineField(4, "lkid", 1, 13);
        defineField(5, "stime", 1, 1);
        defineField(6, "etime", 1, 1);
    }

    /** 获取banner的链接地址 */
    public final String getLinkName() {
        // Reads field 2 (registered as lkurl), not field 1, and passes it through
        // StringSplitter.decode.
        return StringSplitter.decode(getBytes(2));
    }

    public final Bitmap getBitmap() {
        // Decoding runs only while no bitmap is cached. A null decode result or a swallowed
        // failure leaves the field null, so the next call tries again.
        if (this.bitmap == null) {
            try {
                byte[] s = getBytes(3);
                // A missing field 3 returns null at once and caches nothing.
                if (s == null) {
                    return null;
                }
                this.bitmap = BitmapFactory.decodeByteArray(s, 0, s.length);
            } catch (Throwable e) {
            }
        }
        return this.bitmap;
    }


    /** 获取开始时间 */
    public final int getStartTime() {
        return getInt(5);
    }

    /** 获取结束时间 */
    public final int getEndTime() {
        return getInt(6);
    }
}
