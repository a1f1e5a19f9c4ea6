package app.otp.request

/** Body of the OTP login by email. */
class LoginWithEmailRequest
