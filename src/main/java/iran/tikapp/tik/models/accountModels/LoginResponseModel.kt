/*
 * Holds login data: a non-null token, optional profile and social fields, a score total and a pro
 * expiry string. Because it is Serializable, Java object streams can write it only if UserDevice
 * is serializable too.
 */
package iran.tikapp.tik.models.accountModels

import java.io.Serializable

data class LoginResponseModel(
    val rate:Int?,
    val username:String?,
    val token:String,
    val fullName:String?,
    val imageAddress:String?,
    val totalScores:Int,
    val createDate:String,
    val lastUpdate:String,
    val device:UserDevice,
    val countryCode:String,
    val email:String?,
    val isPro:Boolean,
    val proExpired:String,
    val phoneNumber:String,
    val about:String?,
    val telegramId:String?,
    val twitterId:String?,
    val instagramId:String?,
    val facebookId:String?,
    val supportPhoneNumber:String?
): Serializable
