/*
 * Immutable value object for one offer overlay. It holds eight preformatted text fields plus a
 * mode, a language and a verdict tone. The constructor rejects any text field that is blank or
 * longer than 96 characters, so every instance that exists has passed that check. getOfferLabel
 * picks a fixed heading from the language and mode enum ordinals. equals, hashCode and toString
 * cover all eleven fields in declaration order.
 */
package unnamed;

public final class OfferOverlayModel {
    public final String platformLabel;
    public final MatchGuarantee mode;
    public final AppLanguage language;
    public final String verdictLabel;
    public final OverlayStatus verdictTone;
    public final String incomePerKm;
    public final String incomePerMinuteAndHour;
    public final String totalDistanceAndTime;
    public final String pickupDistanceAndTime;
    public final String profitAndRate;
    public final String fareAndFuelCost;

    /**
     * Fields are assigned first and then checked; the three enum arguments are not validated here.
     */
    public OfferOverlayModel(String platformLabel, MatchGuarantee mode, AppLanguage appLanguage, String verdictLabel, OverlayStatus appearance, String incomePerKm, String incomePerMinuteAndHour, String totalDistanceAndTime, String pickupDistanceAndTime, String profitAndRate, String fareAndFuelCost) {
        this.platformLabel = platformLabel;
        this.mode = mode;
        this.language = appLanguage;
        this.verdictLabel = verdictLabel;
        this.verdictTone = appearance;
        this.incomePerKm = incomePerKm;
        this.incomePerMinuteAndHour = incomePerMinuteAndHour;
        this.totalDistanceAndTime = totalDistanceAndTime;
        this.pickupDistanceAndTime = pickupDistanceAndTime;
        this.profitAndRate = profitAndRate;
        this.fareAndFuelCost = fareAndFuelCost;
        // Every one of the eight text fields is checked, in declaration order, and the first
        // failure stops construction.
        for (Object next : ListFactory.ofArray(new String[]{platformLabel, verdictLabel, incomePerKm, incomePerMinuteAndHour, totalDistanceAndTime, pickupDistanceAndTime, profitAndRate, fareAndFuelCost})) {
            String text = (String) next;
            // The limit is inclusive: a 96-character label is accepted and a 97-character one is
            // rejected.
            if (StringOps.isBlank(text) || text.length() > 96) {
                Guards.throwIllegalArgument("Failed requirement.");
                // The throw after the helper call ensures this branch can never continue the loop,
                // even if the helper returns.
                throw null;
            }
        }
    }

    /**
     * Language ordinal 0 gives the Romanian headings and ordinal 1 the English ones. Within each,
     * mode ordinal 0 is the direct-offer heading and 1 the radar-match heading. Any other ordinal
     * goes to Guards.throwUnsupported. For example, language 1 with mode 1 returns "RADAR ·
     * MATCH".
     */
    public final String getOfferLabel() {
        int ordinal = this.language.ordinal();
        MatchGuarantee matchGuaranteeMode = this.mode;
        if (ordinal == 0) {
            int ordinal2 = matchGuaranteeMode.ordinal();
            if (ordinal2 == 0) {
                return "OFERTĂ DIRECTĂ";
            }
            if (ordinal2 == 1) {
                return "RADAR · POTRIVIRE";
            }
            // The null return after this call is reached only if the helper returns instead of
            // throwing.
            Guards.throwUnsupported();
            return null;
        } else if (ordinal != 1) {
            Guards.throwUnsupported();
            return null;
        } else {
            int ordinal3 = matchGuaranteeMode.ordinal();
            if (ordinal3 == 0) {
                return "DIRECT OFFER";
            }
            if (ordinal3 == 1) {
                return "RADAR · MATCH";
            }
            Guards.throwUnsupported();
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfferOverlayModel)) {
            return false;
        }
        OfferOverlayModel offerOverlayModel = (OfferOverlayModel) obj;
        // The enum fields are compared by identity and the strings by equals, in the same field
        // order as hashCode.
        return this.platformLabel.equals(offerOverlayModel.platformLabel) && this.mode == offerOverlayModel.mode && this.language == offerOverlayModel.language && this.verdictLabel.equals(offerOverlayModel.verdictLabel) && this.verdictTone == offerOverlayModel.verdictTone && this.incomePerKm.equals(offerOverlayModel.incomePerKm) && this.incomePerMinuteAndHour.equals(offerOverlayModel.incomePerMinuteAndHour) && this.totalDistanceAndTime.equals(offerOverlayModel.totalDistanceAndTime) && this.pickupDistanceAndTime.equals(offerOverlayModel.pickupDistanceAndTime) && this.profitAndRate.equals(offerOverlayModel.profitAndRate) && this.fareAndFuelCost.equals(offerOverlayModel.fareAndFuelCost);
    }

    @Override
    public final int hashCode() {
        MatchGuarantee matchGuaranteeMode = this.mode;
        AppLanguage appLanguage = this.language;
        // Folds the eleven field hashes with the usual multiplier of 31, in the same order as
        // equals, so equal objects always get equal hashes; a field added to equals must be added
        // here too.
        return (((((((((((((((((((this.platformLabel.hashCode() * 31) + matchGuaranteeMode.hashCode()) * 31) + appLanguage.hashCode()) * 31) + this.verdictLabel.hashCode()) * 31) + this.verdictTone.hashCode()) * 31) + this.incomePerKm.hashCode()) * 31) + this.incomePerMinuteAndHour.hashCode()) * 31) + this.totalDistanceAndTime.hashCode()) * 31) + this.pickupDistanceAndTime.hashCode()) * 31) + this.profitAndRate.hashCode()) * 31) + this.fareAndFuelCost.hashCode();
    }

    @Override
    public final String toString() {
        String platform = this.platformLabel;
        MatchGuarantee matchGuaranteeMode = this.mode;
        AppLanguage appLanguage = this.language;
        String verdict = this.verdictLabel;
        OverlayStatus appearance = this.verdictTone;
        String perKm = this.incomePerKm;
        String perMinuteAndHour = this.incomePerMinuteAndHour;
        String total = this.totalDistanceAndTime;
        String pickup = this.pickupDistanceAndTime;
        String profit = this.profitAndRate;
        String fare = this.fareAndFuelCost;
        // Lists the fields in declaration order; every label is printed in full.
        return "OfferOverlayModel(platformLabel=" + platform + ", mode=" + matchGuaranteeMode + ", language=" + appLanguage + ", verdictLabel=" + verdict + ", verdictTone=" + appearance + ", incomePerKm=" + perKm + ", incomePerMinuteAndHour=" + perMinuteAndHour + ", totalDistanceAndTime=" + total + ", pickupDistanceAndTime=" + pickup + ", profitAndRate=" + profit + ", fareAndFuelCost=" + fare + ")";
    }
}
