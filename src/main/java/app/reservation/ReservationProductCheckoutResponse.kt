package app.reservation

/** The reservation service's answer to a reservation checkout. */
class ReservationProductCheckoutResponse
