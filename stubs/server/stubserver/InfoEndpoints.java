// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// hospital information screens: departments, floors, guides, announcements, news, beds.
// Data: section info of data.json.
package stubserver;

final class InfoEndpoints {

    private InfoEndpoints() {
    }

    static void register(HospitalServer s) {
    }
}
