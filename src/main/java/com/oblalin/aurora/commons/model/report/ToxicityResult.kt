package com.oblalin.aurora.commons.model.report

/** The back end's verdict on a text: flagged, with the message to show the writer. */
class ToxicityResult(val flagged: Boolean, val message: String?)
