/*
 * Request body type declared without any fields or members.
 */
package app.model

class LeafletRegisterRequestBody
