package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands out every string, color, drawable and bitmap of the UI by a numeric id of its own, for
 * the current language and theme (0 day, 1 night). The tables are read from assets/theme:
 * strings_CODE.txt ("id=text"), arrays_CODE.txt ("id=item|item|..."), both falling back to
 * English, colors.txt ("id=#day,#night") and drawables.txt
 * ("id=shape,width,height,#day,#night[,#pressedDay,#pressedNight]", sizes in dp, 0 for none;
 * the images are solid placeholders, with a pressed/selected state where two more colors are
 * given). Android R.dimen and R.drawable ids are passed straight to the resources.
 */
public final class ThemeManager {

    public static final int THEME_DAY = 0;
    public static final int THEME_NIGHT = 1;

    private static final String DIR = "theme/";
    private static final String DEFAULT_LANGUAGE = "en";
    private static final int DEFAULT_BITMAP_SIZE = 48;

    private static ThemeManager instance = new ThemeManager();

    private Context context;
    private int theme = THEME_DAY;
    private String language = DEFAULT_LANGUAGE;
    private HashMap<Integer, String> strings = new HashMap<Integer, String>();
    private HashMap<Integer, String[]> arrays = new HashMap<Integer, String[]>();
    private HashMap<Integer, int[]> colors = new HashMap<Integer, int[]>();
    private HashMap<Integer, int[]> drawables = new HashMap<Integer, int[]>();
    /** The word a placeholder image of a button shows, by drawable id. */
    private HashMap<Integer, String> labels = new HashMap<Integer, String>();
    private ArrayList<ThemeListener> listeners = new ArrayList<ThemeListener>();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    /** The same object as getInstance(), for callers that only want strings. */
    public static ThemeManager getStrings() {
        return instance;
    }

    /** Must come first: reads the tables through the application's assets. */
    public final void attach(Activity activity) {
        this.context = activity.getApplicationContext();
        loadTables();
    }

    /** Switches the strings to a language code ("en", "in", ...) and tells the listeners. */
    public final void setLanguage(String code) {
        if (code == null || code.length() == 0) {
            code = DEFAULT_LANGUAGE;
        }
        if (code.equals(this.language)) {
            return;
        }
        this.language = code;
        loadStrings();
        notifyListeners();
    }

    /** 0 day, 1 night; a change is told to the listeners. */
    public final void setTheme(int theme) {
        if (theme == this.theme) {
            return;
        }
        this.theme = theme;
        notifyListeners();
    }

    /** Both themes ship with the code, so only 0 and 1 are allowed. */
    public final boolean isAllowed(int theme) {
        return theme == THEME_DAY || theme == THEME_NIGHT;
    }

    /** Tells the listeners again; with toDay the day theme is set first. */
    public static void updateTheme(boolean toDay) {
        if (toDay) {
            instance.theme = THEME_DAY;
        }
        instance.notifyListeners();
    }

    public static boolean isNightMode() {
        return instance.theme == THEME_NIGHT;
    }

    /** Images are dimmed in the night theme. */
    public static boolean shouldFilterImages() {
        return isNightMode();
    }

    public final void addListener(ThemeListener listener) {
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public final void removeListener(ThemeListener listener) {
        this.listeners.remove(listener);
    }

    private void notifyListeners() {
        // A copy, because listeners may remove themselves while being told.
        ThemeListener[] copy = this.listeners.toArray(new ThemeListener[this.listeners.size()]);
        for (int i = 0; i < copy.length; i++) {
            copy[i].onThemeChanged();
        }
    }

    /** The text of a string id, or null when the id has none. */
    public final String getString(int id) {
        return this.strings.get(Integer.valueOf(id));
    }

    public final CharSequence getText(int id) {
        return getString(id);
    }

    /** The items of an array id, or null when the id has none. */
    public final String[] getStringArray(int id) {
        String[] items = this.arrays.get(Integer.valueOf(id));
        return items != null ? (String[]) items.clone() : null;
    }

    /** The color of an id in the current theme, or 0 (transparent) when the id has none. */
    public static int getColor(int id) {
        int[] pair = instance.colors.get(Integer.valueOf(id));
        return pair != null ? pair[instance.theme == THEME_NIGHT ? 1 : 0] : 0;
    }

    /**
     * A new drawable for a theme id, or for an Android R.drawable id; null when neither has it.
     */
    public final Drawable getDrawable(int id) {
        int[] spec = this.drawables.get(Integer.valueOf(id));
        if (spec != null) {
            return buildDrawable(spec, this.labels.get(Integer.valueOf(id)));
        }
        if (this.context != null && (id >>> 24) != 0) {
            try {
                return this.context.getResources().getDrawable(id);
            } catch (Resources.NotFoundException e) {
            }
        }
        return null;
    }

    /** A new bitmap filled with the id's color, or null when the id has none. */
    public final Bitmap getBitmap(int id) {
        int[] spec = this.drawables.get(Integer.valueOf(id));
        if (spec == null) {
            return null;
        }
        int width = spec[1] > 0 ? toPixels(spec[1]) : DEFAULT_BITMAP_SIZE;
        int height = spec[2] > 0 ? toPixels(spec[2]) : DEFAULT_BITMAP_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(spec[3 + (this.theme == THEME_NIGHT ? 1 : 0)]);
        return bitmap;
    }

    /** PNG bytes of the default search engine image (bitmap 10012). */
    public final byte[] getImage() {
        Bitmap bitmap = getBitmap(10012);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public final Bitmap decodeResource(Resources resources, int id, BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(resources, id, options);
    }

    /** An R.dimen id in whole pixels (fraction dropped). */
    public final int getDimension(int id) {
        return (int) this.context.getResources().getDimension(id);
    }

    public final float getDimensionFloat(int id) {
        return this.context.getResources().getDimension(id);
    }

    public final int getDimensionPixelSize(int id) {
        return this.context.getResources().getDimensionPixelSize(id);
    }

    private Drawable buildDrawable(int[] spec, String label) {
        int night = this.theme == THEME_NIGHT ? 1 : 0;
        Drawable normal = shape(spec, spec[3 + night], label);
        if (spec.length < 7) {
            return normal;
        }
        Drawable pressed = shape(spec, spec[5 + night], label);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, pressed);
        states.addState(new int[] {android.R.attr.state_selected}, pressed);
        states.addState(new int[] {android.R.attr.state_checked}, pressed);
        states.addState(new int[] {android.R.attr.state_focused}, pressed);
        states.addState(new int[] {}, normal);
        return states;
    }

    private Drawable shape(int[] spec, int color, String label) {
        GradientDrawable drawable = label != null ? new LabeledShape(label, color, toPixels(12)) : new GradientDrawable();
        drawable.setShape(spec[0] == 1 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        if (spec[1] > 0 && spec[2] > 0) {
            drawable.setSize(toPixels(spec[1]), toPixels(spec[2]));
        }
        return drawable;
    }

    private int toPixels(int dp) {
        float density = this.context != null ? this.context.getResources().getDisplayMetrics().density : 1f;
        return Math.max(1, (int) (dp * density + 0.5f));
    }

    private void loadTables() {
        this.colors.clear();
        for (String[] entry : readTable("colors.txt")) {
            String[] values = entry[1].split(",");
            this.colors.put(Integer.valueOf(entry[0]), new int[] {parseColor(values[0]), parseColor(values[1])});
        }
        this.drawables.clear();
        this.labels.clear();
        for (String[] entry : readTable("drawables.txt")) {
            String[] values = entry[1].split(",");
            // A last value that is no color is the word the image shows.
            if (!values[values.length - 1].trim().startsWith("#")) {
                this.labels.put(Integer.valueOf(entry[0]), values[values.length - 1].trim());
                String[] shape = new String[values.length - 1];
                System.arraycopy(values, 0, shape, 0, shape.length);
                values = shape;
            }
            int[] spec = new int[values.length];
            spec[0] = "oval".equals(values[0].trim()) ? 1 : 0;
            spec[1] = Integer.parseInt(values[1].trim());
            spec[2] = Integer.parseInt(values[2].trim());
            for (int i = 3; i < values.length; i++) {
                spec[i] = parseColor(values[i]);
            }
            this.drawables.put(Integer.valueOf(entry[0]), spec);
        }
        loadStrings();
    }

    /** English first, then the current language over it. */
    private void loadStrings() {
        this.strings.clear();
        this.arrays.clear();
        loadStrings(DEFAULT_LANGUAGE);
        if (!DEFAULT_LANGUAGE.equals(this.language)) {
            loadStrings(this.language);
        }
    }

    private void loadStrings(String code) {
        for (String[] entry : readTable("strings_" + code + ".txt")) {
            this.strings.put(Integer.valueOf(entry[0]), unescape(entry[1]));
        }
        for (String[] entry : readTable("arrays_" + code + ".txt")) {
            String[] items = entry[1].split("\\|", -1);
            for (int i = 0; i < items.length; i++) {
                items[i] = unescape(items[i]);
            }
            this.arrays.put(Integer.valueOf(entry[0]), items);
        }
    }

    /** "id=value" lines of an asset file; blank lines and lines starting with # are skipped. */
    private ArrayList<String[]> readTable(String name) {
        ArrayList<String[]> entries = new ArrayList<String[]>();
        if (this.context == null) {
            return entries;
        }
        InputStream in = null;
        try {
            in = this.context.getAssets().open(DIR + name);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (line.length() == 0 || line.charAt(0) == '#' || eq < 0) {
                    continue;
                }
                entries.add(new String[] {line.substring(0, eq).trim(), line.substring(eq + 1)});
            }
        } catch (IOException e) {
            // A language without its own file keeps the English text.
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return entries;
    }

    private static int parseColor(String value) {
        String hex = value.trim().substring(1);
        long color = Long.parseLong(hex, 16);
        if (hex.length() == 6) {
            color |= 0xFF000000L;
        }
        return (int) color;
    }

    /** "\n" in the files stands for a line break. */
    private static String unescape(String text) {
        return text.replace("\\n", "\n");
    }

    /** A placeholder shape with its button's word across it, in black or white by the fill. */
    private static final class LabeledShape extends GradientDrawable {
        private final String label;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float textSize;

        LabeledShape(String label, int color, float textSize) {
            this.label = label;
            this.textSize = textSize;
            boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000;
            paint.setColor(light ? Color.BLACK : Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            Rect bounds = getBounds();
            paint.setTextSize(textSize);
            float width = paint.measureText(label);
            if (width > bounds.width()) {
                paint.setTextSize(textSize * bounds.width() / width);
            }
            canvas.drawText(label, bounds.exactCenterX(), bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
