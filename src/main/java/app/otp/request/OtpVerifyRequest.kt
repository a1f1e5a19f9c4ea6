package app.otp.request

/** Body of the check of an OTP code. */
class OtpVerifyRequest
