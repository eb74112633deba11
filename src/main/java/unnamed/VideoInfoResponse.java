package unnamed;

import java.util.ArrayList;

/**
 * The video info service's answer for one video: the origin URL it is for, a result code and the
 * qualities offered, each with its URLs.
 */
public final class VideoInfoResponse extends ProtoRecord implements QualityInfo {
    public VideoInfoResponse() {
        super(0, "VideoInfoResponse", 2);
    }

    @Override
    public final void initFields() {
        defineField(1, "orig_url", 2, 12);
        defineField(2, "result_code", 1, 1);
        defineChild(3, "groups", new QualityGroup(3, "groups"));
    }

    public final String getOrigUrl() {
        return getString(1);
    }

    public final int getResultCode() {
        return getInt(2);
    }

    public final ArrayList getQualityGroups() {
        ArrayList groups = new ArrayList();
        ArrayList nodes = getChildren(3);
        for (int i = 0; i < nodes.size(); i++) {
            groups.add(new QualityGroup((MessageNode) nodes.get(i)));
        }
        return groups;
    }

    /** The group names in order. */
    public final ArrayList getQualities() {
        ArrayList names = new ArrayList();
        ArrayList groups = getQualityGroups();
        for (int i = 0; i < groups.size(); i++) {
            names.add(((QualityGroup) groups.get(i)).getQuality());
        }
        return names;
    }
}
