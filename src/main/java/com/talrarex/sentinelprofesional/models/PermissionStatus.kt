/*
 * Read and edit flags for one activity within a care group.
 */
package com.talrarex.sentinelprofesional.models

class PermissionStatus (
    careGroupID: Int,
    var activityID: Int,
    var canRead: Boolean,
    var canEdit: Boolean
){
    var careGroupID: Int? = careGroupID
}
