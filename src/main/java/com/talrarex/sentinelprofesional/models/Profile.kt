/*
 * Profile with id, code, caption and a medical-profile flag.
 */
package com.talrarex.sentinelprofesional.models

class Profile (
    var id: Int,
    var code: String,
    var caption: String,
    var isMedicalProfile: Boolean
){

}
