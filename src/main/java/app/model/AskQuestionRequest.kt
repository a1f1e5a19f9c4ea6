package app.model

/** A question asked about a product. */
class AskQuestionRequest
