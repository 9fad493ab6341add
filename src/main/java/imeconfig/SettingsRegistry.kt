package imeconfig

/** The settings that the input method's config registers. */
class SettingsRegistry
