/*
 * Holds the text of one entry shown in the clipboard dialog's list; it is set once in the
 * constructor and may be null.
 */
package unnamed;

/**
 * 剪切板(粘贴板)相关数据
 *
 */
public final class ClipData {
    
    private String text;    // 文本

    /**
     * 返回剪切板数据条目的文本信息
     * @return 剪切板数据条目的文本信息
     */
    public final String getText() {
        return text;
    }

    public ClipData(String text) {
        this.text = text;
    }
}
