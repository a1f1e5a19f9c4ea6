package app.delivery

/** The private-delivery slots of a service option. */
class DeliverySlotsResponse
