package com.talrarex.sentinelprofesional.models

/**
 * Filled by Gson from each element of the dashboard tasks array; the counters default to 0 and
 * enabled to false when their keys are absent.
 */
class DashboardTask(

        /**  Nombre de la tarea  */
        var task: String,
        /**  Tareas pendientes  */
        var pending: Int,
        /**  Tareas que se encuentran en proceso  */
        var inProgress: Int,
        /**  Tareas activas  */
        var actives: Int,
        /**  Si la tarea está habilitada o no  */
        var enabled: Boolean) {
}
