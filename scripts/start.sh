#!/usr/bin/env bash
# Starts the app as its launcher does: the stand-in book server of stubs/ on this machine, then DashboardActivity
# under Robolectric against it; saves a screenshot of each bottom tab and stops the server (AppLauncher).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
grep -hE '^(Stand-in|Catalogue|Home page|Screenshot)' target/surefire-reports/com.telsavia.huebermedia.AppLauncher-output.txt
