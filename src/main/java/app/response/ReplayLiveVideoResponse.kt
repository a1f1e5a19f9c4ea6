/*
 * Alias that lets code refer to ReplayLiveVideoResponce as ReplayLiveVideoResponse.
 */
package app.response

typealias ReplayLiveVideoResponse = ReplayLiveVideoResponce
