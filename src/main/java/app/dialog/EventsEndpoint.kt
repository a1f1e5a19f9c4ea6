/*
 * Builds the events endpoint URL by appending a fixed path to the configured base API URL.
 */
package app.dialog

import com.qualaro.model.AppConfig

object EventsEndpoint {
    val baseEventsUrl = AppConfig.BASE_API_URL + "/v1/events"
}
