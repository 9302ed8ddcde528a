#!/bin/sh
# Builds and runs all tests on a clean checkout (extra Maven arguments pass through, e.g. -Dtest=Launcher).
# Installs Debian's aapt and android-framework-res first when they are missing.
set -e
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  $SUDO apt-get install -y -qq aapt android-framework-res
fi
exec mvn -B -ntp test "$@"
