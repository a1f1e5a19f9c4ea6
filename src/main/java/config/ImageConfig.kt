/*
 * Makes imaging.ImageConfig usable as ImageConfig within the config package.
 */
package config

typealias ImageConfig = imaging.ImageConfig
