package app.model

class AskQuestionRequest
