// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// other services: parking, price lists, director's mailbox, daily expense lists.
// Data: section other of data.json.
package stubserver;

final class OtherEndpoints {

    private OtherEndpoints() {
    }

    static void register(HospitalServer s) {
    }
}
