package app.model

/** Registration of the device for price testing. */
class LeafletRegisterRequestBody
