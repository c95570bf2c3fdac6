package com.bytedance.edu.pony.course.experience

import com.bytedance.pony.xspace.network.rpc.student.DiagnosisReportCard

/**
 * The diagnosis report row at the top of the experience class list. isFirst is true only on the
 * first load that shows the report.
 */
class DiagnosisReportInfo(val isFirst: Boolean, val diagnosisReportInfo: DiagnosisReportCard)
