/*
 * Empty response type with no fields, so it carries no parsed data.
 */
package app.delivery

class DeliverySlotsResponse
