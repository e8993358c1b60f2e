package com.prilarel.speakwithjesuschrist.persistence.webapi.commons

// Any derived class from WebApiResponse class must have
// field named webApiErrorData with the type of WebApiErrorData
//
// Do not implement any field for the custom data that user wants
// to return from the respective web service Responce
open class WebApiResponse(var webApiErrorData: WebApiErrorData = WebApiErrorData(-1, "error")) {
}
