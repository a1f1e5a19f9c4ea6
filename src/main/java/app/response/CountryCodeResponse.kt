package app.response

/** The platform's mobile dial codes for registration. */
class CountryCodeResponse
