package hoverspec

/**
 * The look of the hover highlight that HoverEventHelper draws; the kit's defaults.
 */
class HoverSpec
