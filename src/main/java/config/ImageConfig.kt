package config

/** Another name of imaging.ImageConfig. */
typealias ImageConfig = imaging.ImageConfig
