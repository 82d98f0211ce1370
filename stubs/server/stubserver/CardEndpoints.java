// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// patient cards: health cards, social-security cards, the default card, OCR.
// Data: section cards of data.json.
package stubserver;

final class CardEndpoints {

    private CardEndpoints() {
    }

    static void register(HospitalServer s) {
    }
}
