package com.uc.browser;

import android.telephony.cdma.CdmaCellLocation;

/**
 * Loads only where the CDMA cell classes exist; NetworkInfoCollector reads CDMA cell values only
 * when one could be made.
 */
final class CellStateTracker
{
    private final Class cellLocationClass = CdmaCellLocation.class;
}
