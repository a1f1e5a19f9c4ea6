package app.otp.request

/** Body of the OTP login by phone number. */
class LoginWithPhoneRequest
