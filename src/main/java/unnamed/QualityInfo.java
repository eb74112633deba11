package unnamed;

import java.util.ArrayList;

/** The qualities a video is offered in: their names, and per quality the URLs to play. */
public interface QualityInfo {
    /** The quality names (e.g. "normal", "high", "super"), in the order offered; never null. */
    ArrayList getQualities();

    /** The QualityGroup of each quality. */
    ArrayList getQualityGroups();
}
