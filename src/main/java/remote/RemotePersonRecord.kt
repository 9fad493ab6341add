package remote

/**
 * One person of the memory cards as the favourites app's provider returns it: the person's names
 * and relation, single values, and each kind of card as its values by card id.
 */
class RemotePersonRecord {
    var id: String? = null
    var personName: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var relationshipType: String? = null
    var personalBirthDate: String? = null
    var commonCardNumber: String? = null
    var phoneNumberList: Map<String, String>? = null
    var emailList: Map<String, String>? = null
    var detailAddressList: Map<String, String>? = null
    var companyAddressList: Map<String, String>? = null
    var idNumber: Map<String, String>? = null
    var cardNumberList: Map<String, String>? = null
    var passportNumber: Map<String, String>? = null
    var personDriveList: Map<String, String>? = null
    var carDriveList: Map<String, String>? = null
    var taxpayerNumberList: Map<String, String>? = null
    var socialSecurityNumberList: Map<String, String>? = null
    var travelPermitNumberList: Map<String, String>? = null
    var degreeCertificateNumberList: Map<String, String>? = null
    var graduationCertificateNumberList: Map<String, String>? = null
}
